/*
 * Lombok bean pairing the session user's email with a requested user's email, built by builder or
 * constructor.
 */
package com.dortavik.vms.dtos;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SessionLiteDTO {

	private String sessionUserEmail;
	
	private String requestedUserEmail;
}
