/*
 * Clears UserContext at the end of every servlet request. The class is registered both as a Spring
 * bean and through @WebListener, so whatever UserContext holds for one request is removed before
 * the container reuses its thread.
 */
package com.dortavik.vms.listener;

import com.dortavik.finance.context.UserContext;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.annotation.WebListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@WebListener
public class VMSContextListener implements ServletRequestListener {

  private static final Logger log = LoggerFactory.getLogger(VMSContextListener.class);

  /*
   * Clears the user context once the request has been handled.
   */
  @Override
  public void requestDestroyed(ServletRequestEvent sre) {
    UserContext.clear();
  }

  /**
   * Nothing is set up at request start; this listener only clears UserContext and never fills it.
   */
  @Override
  public void requestInitialized(ServletRequestEvent sre) {
    //Do Nothing
  }
}
