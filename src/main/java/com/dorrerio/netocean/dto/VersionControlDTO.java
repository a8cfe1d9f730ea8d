package com.dorrerio.netocean.dto;

/** Body of POST /NetOceanWebService/versionControl/{var}: the same git request as the scenario services take. */
public class VersionControlDTO extends pac1.Bean.versionControl.VersionControlDTO {
}
