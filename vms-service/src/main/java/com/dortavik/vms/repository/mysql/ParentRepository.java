/*
 * Finds Parent rows by a code or name pattern, or by exact active code.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.Parent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ParentRepository extends JpaRepository<Parent, Long> {

  /**
   * Only the name is upper-cased before the LIKE, so the caller passes an upper-case pattern with
   * its own wildcards. With "%AB%", the name "ab corp" matches, while the code is compared exactly
   * as stored.
   */
  @Query("select parent from Parent parent where (parent.code like :code or upper( parent.name ) like :code) and isActive = 1 ")
  List<Parent> findByCodePattern(@Param("code") String code);

  Parent findByCodeAndIsActiveIsTrue(String code);
}
