package com.dortavik.finance.service.s3;

/**
 * Stand-in for the maker's finance library: the S3 operations on stored objects.
 */
public interface IS3Service {

  boolean copyObject(String sourceBucket, String sourceKey, String destinationBucket,
      String destinationKey);

  Boolean removeDocumentFromS3(String bucket, String key);
}
