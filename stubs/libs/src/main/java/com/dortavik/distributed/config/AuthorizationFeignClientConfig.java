package com.dortavik.distributed.config;

/**
 * Stand-in for the maker's distributed library: the Feign configuration that three clients name.
 * It declares nothing, because FeignRequestInterceptor already signs every call; it is no
 * Spring @Configuration, so that nothing in it would apply to every client.
 */
public class AuthorizationFeignClientConfig {
}
