/*
 * Maps one MongoDB document per vendor code in the vendor_session collection, recording who
 * created it and when it was created and last updated.
 */
package com.dortavik.vms.entity.mongo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.joda.time.DateTime;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "vendor_session")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class VendorSession {

	@Id
	private String id;

	@Field("vendor_code")
	@Indexed(unique = true)
	private String vendorCode;

	@Field("created_at")
	private DateTime createdAt;

	/**
	 * TTL index: MongoDB deletes a document 19800 seconds (5.5 hours) after its updatedAt, so
	 * refreshing updatedAt keeps the session alive.
	 */
	@Indexed(name = "ttl", expireAfterSeconds = 19800)
	@Field("updated_at")
	private DateTime updatedAt;

	@Field("created_by")
	private String createdBy;
}
