package com.dorrerio.servicesStats.dto;

/** The body of /RetentionPolicyServices/ConfigureRetentionPolicy, read by Jackson. */
public class RetentionConfig extends RetentionConfigDTO
{
}
