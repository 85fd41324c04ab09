/*
 * Tax section codes, each with two decimal rates; OrganisationType uses the type-1 rate for
 * INDIVIDUAL and HUF and the type-2 rate for all others. TDS_194C gives 0.01 and 0.02, while
 * TDS_194I gives 0.10 for both.
 */
package com.dortavik.vms.enums;

import java.math.BigDecimal;

public enum TDSSectionCode {

  TDS_194C(BigDecimal.valueOf(0.01), BigDecimal.valueOf(0.02)),
  TDS_194I(BigDecimal.valueOf(0.10), BigDecimal.valueOf(0.10));


  private BigDecimal organizationType1Rate;
  private BigDecimal organizationType2Rate;

  TDSSectionCode(BigDecimal organizationType1Rate, BigDecimal organizationType2Rate) {
    this.organizationType1Rate = organizationType1Rate;
    this.organizationType2Rate = organizationType2Rate;
  }

  public BigDecimal getOrganizationType1Rate() {
    return organizationType1Rate;
  }

  public BigDecimal getOrganizationType2Rate() {
    return organizationType2Rate;
  }

}
