/*
 * Carries the three request values that NVSMUtility reads. The profile name and product key pick
 * the profile file. A request type of "list" asks for the profile names in place of one profile's
 * content.
 */
package com.dorrerio.nvsm.dto;

/** The user profile a request is about: its name, the product key and the kind of read. */
public class UserProfileDto {

  private String userProfile;
  private String productKey;
  private String requestType;

  public String getUserProfile() {
    return userProfile;
  }

  public void setUserProfile(String userProfile) {
    this.userProfile = userProfile;
  }

  public String getProductKey() {
    return productKey;
  }

  public void setProductKey(String productKey) {
    this.productKey = productKey;
  }

  public String getRequestType() {
    return requestType;
  }

  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }
}
