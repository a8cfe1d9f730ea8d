/*
 * Gives every caller one shared manager, created when the class loads, and through it one shared
 * CrudRepository, so all callers reuse that repository's single MongoClient.
 */
package com.dorrerio.configdb.dbManagerFactory;

import com.dorrerio.configdb.crudFactory.CrudRepository;

/** The one manager of the config database; it hands out the repository of its collections. */
public class DBManagerFactory
{
  private static final DBManagerFactory instance = new DBManagerFactory();
  private final CrudRepository repository = new CrudRepository();

  public static DBManagerFactory getDBManagerInstance()
  {
    return instance;
  }

  public CrudRepository getRepository()
  {
    return repository;
  }
}
