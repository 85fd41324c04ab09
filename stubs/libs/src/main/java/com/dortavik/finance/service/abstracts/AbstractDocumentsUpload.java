package com.dortavik.finance.service.abstracts;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.S3Object;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the maker's finance library: uploads to and reads from S3, which is replaced by
 * files under the folder the finance.s3.folder setting names, at bucket/key. A missing object is
 * refused with S3's own 404 exception.
 */
public abstract class AbstractDocumentsUpload {

  @Value("${finance.s3.folder}")
  private String folder;

  public void uploadDocumentToTempS3(String bucket, MultipartFile file, String key)
      throws IOException {
    Path target = Paths.get(folder, bucket, key);
    Files.createDirectories(target.getParent());
    Files.copy(file.getInputStream(), target, StandardCopyOption.REPLACE_EXISTING);
  }

  public S3Object getSupportingDocumentFromTempS3(String bucket, String key) throws IOException {
    Path source = Paths.get(folder, bucket, key);
    if (!Files.isRegularFile(source)) {
      AmazonS3Exception notFound = new AmazonS3Exception("The specified key does not exist.");
      notFound.setStatusCode(404);
      notFound.setErrorCode("NoSuchKey");
      throw notFound;
    }
    S3Object object = new S3Object();
    object.setBucketName(bucket);
    object.setKey(key);
    object.setObjectContent(Files.newInputStream(source));
    return object;
  }
}
