/*
 * Maps per-state rates for an expense type between DTO and entity via builders, with null input
 * giving null output. The same four fields (state, expense type, GST rate and TDS rate) are copied
 * each way, so a round trip keeps them.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.StateExpenseRatesDTO;
import com.dortavik.vms.entity.mysql.StateExpenseRates;

import org.springframework.stereotype.Component;

@Component
public class StateExpenseRatesConverter extends AbstractListConverter<StateExpenseRatesDTO, StateExpenseRates> {

  @Override
  public StateExpenseRates convertTo(StateExpenseRatesDTO source) {
    StateExpenseRates stateExpenseRates = null;
    if (source != null) {
      stateExpenseRates = StateExpenseRates.builder()
          .state(source.getState())
          .expenseType(source.getExpenseType())
          .gstRate(source.getGstRate())
          .tdsRate(source.getTdsRate())
          .build();
    }
    return stateExpenseRates;
  }

  @Override
  public StateExpenseRatesDTO convertFrom(StateExpenseRates source) {
    StateExpenseRatesDTO stateExpenseRatesDTO = null;
    if (source != null) {
      stateExpenseRatesDTO = StateExpenseRatesDTO.builder()
          .state(source.getState())
          .expenseType(source.getExpenseType())
          .gstRate(source.getGstRate())
          .tdsRate(source.getTdsRate())
          .build();
    }
    return stateExpenseRatesDTO;
  }
}
