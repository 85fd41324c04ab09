/*
 * Organisation kinds, each holding a short code, a description and a PAN-required flag. UTILITIES
 * and the two foreign kinds are the only ones with the flag false.
 */
package com.dortavik.vms.enums;

import java.math.BigDecimal;

public enum OrganisationType {
  INDIVIDUAL("INV", "Individual", true),
  ASSOCIATION_OF_PERSON("AOP", "Association of Person", true),
  CORPORATION("CORP", "Corporation", true),
  UTILITIES("UTLTS", "Utilities", false),
  FIRM("FIRM", "Firm", true),
  PARTNERSHIP("PRTN", "Partnership", true),
  HUF("HUF", "Hindu Undivided Family", true),
  GOVERNMENT_AGENCY("GOVA", "Government Agency", true),
  FOREIGN_CORPORATION("FRNCRP", "Foreign Corporation", false),
  FOREIGN_INDIVIDUAL("FRNINV", "Foreign Individual", false),
  BODY_OF_INDIVIDUAL("BDYINV", "Body of Individual", true),
  ARTIFICIAL_JUDICIAL_PERSON("AJP", "Artificial Judicial Person", true)
  ;

  String code;
  String description;
  boolean panRequired;

  OrganisationType(String code, String description, boolean isPanRequired) {
    this.code = code;
    this.description = description;
    this.panRequired = isPanRequired;
  }

  /**
   * INDIVIDUAL and HUF take the section's type-1 rate and every other kind its type-2 rate, so
   * CORPORATION with TDS_194C gives 0.02 and INDIVIDUAL gives 0.01; a null section throws
   * NullPointerException.
   */
  public BigDecimal getTdsRate(TDSSectionCode tdsSectionCode) {
    switch (this) {
      case INDIVIDUAL:
      case HUF:
        return tdsSectionCode.getOrganizationType1Rate();
      default:
        return tdsSectionCode.getOrganizationType2Rate();
    }
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public boolean isPanRequired() {
    return panRequired;
  }
}
