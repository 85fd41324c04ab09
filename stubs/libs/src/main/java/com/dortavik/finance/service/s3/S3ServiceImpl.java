package com.dortavik.finance.service.s3;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for S3: each object is a file under the folder the finance.s3.folder setting names,
 * at bucket/key.
 */
@Service
@Slf4j
public class S3ServiceImpl implements IS3Service {

  @Value("${finance.s3.folder}")
  private String folder;

  @Override
  public boolean copyObject(String sourceBucket, String sourceKey, String destinationBucket,
      String destinationKey) {
    Path destination = Paths.get(folder, destinationBucket, destinationKey);
    try {
      Files.createDirectories(destination.getParent());
      Files.copy(Paths.get(folder, sourceBucket, sourceKey), destination,
          StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException e) {
      log.error("could not copy {}/{} to {}/{}", sourceBucket, sourceKey, destinationBucket,
          destinationKey, e);
      return false;
    }
  }

  @Override
  public Boolean removeDocumentFromS3(String bucket, String key) {
    try {
      Files.deleteIfExists(Paths.get(folder, bucket, key));
      return true;
    } catch (IOException e) {
      log.error("could not remove {}/{}", bucket, key, e);
      return false;
    }
  }
}
