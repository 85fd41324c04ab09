package com.dortavik.vms.converter.impl;

import com.dortavik.vms.converter.ListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts lists element by element with the converter's own convertTo and convertFrom; a null
 * list gives an empty one.
 */
public abstract class AbstractListConverter<T, V> implements ListConverter<T, V> {

  @Override
  public List<V> convertListTo(Iterable<T> sources) {
    // The result keeps the source's iteration order. A null element is passed to convertTo as is,
    // so converters that map null to null leave null entries.
    List<V> converted = new ArrayList<>();
    if (sources != null) {
      sources.forEach(source -> converted.add(convertTo(source)));
    }
    return converted;
  }

  @Override
  public List<T> convertListFrom(Iterable<V> sources) {
    List<T> converted = new ArrayList<>();
    if (sources != null) {
      sources.forEach(source -> converted.add(convertFrom(source)));
    }
    return converted;
  }
}
