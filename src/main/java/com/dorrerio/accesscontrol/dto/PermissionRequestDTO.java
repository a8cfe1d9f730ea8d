/*
 * Carries the list of feature names that a permission lookup asks for; RoleServiceImpl hands the
 * list back unchanged.
 */
package com.dorrerio.accesscontrol.dto;

import java.util.List;

public class PermissionRequestDTO {
  private List<String> featureNames;

  public List<String> getFeatureNames() {
    return featureNames;
  }

  public void setFeatureNames(List<String> featureNames) {
    this.featureNames = featureNames;
  }
}
