package com.dortavik.finance.context;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's finance library: the current request's user, one per thread. The
 * interceptors fill it from the sign-in token; clear() drops it when the request ends.
 */
@Getter
@Setter
public class UserContext {

  private static final ThreadLocal<UserContext> CURRENT = ThreadLocal.withInitial(UserContext::new);

  private String username;
  private String email;
  private String firstName;
  private String lastName;
  private String contactNumber;
  private String token;
  private Set<String> accessRoleSet = new HashSet<>();

  public static UserContext current() {
    return CURRENT.get();
  }

  public static void clear() {
    CURRENT.remove();
  }
}
