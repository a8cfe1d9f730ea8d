package com.dorrerio.servicesStats.businessLogic;

/** The JSON helper of this package: Util.getJson. */
public class Utility extends com.dorrerio.servicesStats.utils.Util
{
}
