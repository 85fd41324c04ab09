package com.dortavik.finance.utils;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the maker's finance library: time-based (version 1) UUIDs, whose timestamp counts
 * 100 ns intervals since 1582-10-15 and never repeats within the process.
 */
public class TimeUUID {

  private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;
  private static final AtomicLong LAST_TIMESTAMP = new AtomicLong();
  private static final long CLOCK_SEQ_AND_NODE = new SecureRandom().nextLong()
      & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L;

  public static UUID createUUID() {
    long now = System.currentTimeMillis() * 10_000 + GREGORIAN_OFFSET;
    long timestamp = LAST_TIMESTAMP.updateAndGet(last -> Math.max(now, last + 1));
    long mostSigBits = (timestamp << 32)
        | ((timestamp >>> 16) & 0xFFFF0000L)
        | 0x1000L
        | ((timestamp >>> 48) & 0x0FFFL);
    return new UUID(mostSigBits, CLOCK_SEQ_AND_NODE);
  }
}
