package com.dortavik.vms.config;

import com.dortavik.vms.interceptor.AuthenticationInterceptor;
import com.dortavik.vms.interceptor.VendorSessionInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers the interceptors in order: the signed-in user's context on every path first, then the
 * vendor editing session check on the session-bound vendor paths.
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

  @Autowired
  private AuthenticationInterceptor authenticationInterceptor;

  // Lazy: its services reach the Feign clients, which need the MVC beans this configures.
  @Lazy
  @Autowired
  private VendorSessionInterceptor vendorSessionInterceptor;

  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // No path pattern is given, so this runs on every request. Being registered first, it runs
    // before the session check.
    registry.addInterceptor(authenticationInterceptor);
    // Only paths under /vendor-session/ go through the session check.
    registry.addInterceptor(vendorSessionInterceptor).addPathPatterns("/vendor-session/**");
  }
}
