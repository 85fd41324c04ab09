package com.dortavik.finance.response;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's finance library: the envelope of one page of a list, with the total
 * count of matching rows and the page asked for.
 */
@Getter
@Setter
@NoArgsConstructor
public class PaginatedResponse<T> extends Response<List<T>> {

  private Long count;

  private Integer page;

  private Integer size;

  public PaginatedResponse(List<T> response, Long count, Integer page, Integer size) {
    super(response);
    this.count = count;
    this.page = page;
    this.size = size;
  }
}
