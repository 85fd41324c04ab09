package com.dortavik.zoom.util.cache.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's distributed cache: one shared map per name, kept in this process.
 */
@Component
public class CacheProvider {

  private final Map<String, Map<?, ?>> maps = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <K, V> Map<K, V> getDistributedMap(String name) {
    return (Map<K, V>) maps.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
  }
}
