/*
 * Three line-haul kinds: regional, national and feeder, with no data.
 */
package com.dortavik.vms.enums;

public enum LineHaulType {
  REGIONAL, NATIONAL, FEEDER;
}
