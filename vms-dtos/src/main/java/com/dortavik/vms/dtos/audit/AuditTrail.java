/*
 * One page of audit logs with paging metadata: page index and size, total pages and elements, and
 * flags marking the first and last page.
 */
package com.dortavik.vms.dtos.audit;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class AuditTrail {
  private List<AuditLog> auditData;
  private int currentPage;
  private int totalPages;
  private int pageSize;
  private boolean first;
  private boolean last;
  private int totalElements;

}
