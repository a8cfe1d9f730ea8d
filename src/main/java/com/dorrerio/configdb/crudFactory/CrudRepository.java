/*
 * Reads and replaces documents of a MongoDB database and converts them to json-simple objects.
 * Each call first asks database(), which builds or rebuilds the single MongoClient from the
 * current Config values, so changing the host or port takes effect on the next call. Both
 * operations catch every exception, log it, and return the failure shape instead of throwing.
 */
package com.dorrerio.configdb.crudFactory;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.ServiceStatsExtLogger;

/**
 * Documents of the config database (MongoDB) as json-simple objects; "_id" comes as {"$oid": hex}.
 * The server is at the Config keys configdb.host and configdb.port, database configdb.name.
 * Failures come back as {"status": false, "msg": reason}.
 */
public class CrudRepository
{
  private static final String className = "CrudRepository";
  /**
   * One client serves every call. It is replaced only when the configured address changes, and the
   * old client is closed first so its connections do not stay open.
   */
  private MongoClient client;
  /**
   * Holds the host:port text the current client was built for; it is compared on every call to
   * detect a change in Config.
   */
  private String clientAddress;

  private synchronized MongoDatabase database()
  {
    String host = Config.getValue("configdb.host");
    String address = (host == null ? "127.0.0.1" : host) + ":" + Config.getIntValue("configdb.port", "27017");
    // Synchronized so that two threads seeing a new address cannot both build a client, or use one
    // the other has just closed.
    if(!address.equals(clientAddress))
    {
      if(client != null)
        client.close();
      // Both timeouts are 5000 ms, so an unreachable server fails a call in about five seconds
      // instead of waiting for the driver's default.
      client = MongoClients.create("mongodb://" + address + "/?serverSelectionTimeoutMS=5000&connectTimeoutMS=5000");
      clientAddress = address;
    }
    String name = Config.getValue("configdb.name");
    // The database name is read on every call, so renaming it needs no new client. An unset name
    // means "configdb".
    return client.getDatabase(name == null ? "configdb" : name);
  }

  public JSONArray find(String collection)
  {
    JSONArray result = new JSONArray();
    try
    {
      JSONParser parser = new JSONParser();
      // Documents are turned into extended JSON by the driver and then parsed again, which is why
      // an ObjectId arrives as {"$oid": hex}.
      for(Document doc : database().getCollection(collection).find())
        result.add(parser.parse(doc.toJson()));
    }
    catch(Exception e)
    {
      ServiceStatsExtLogger.log(40000, className, "find", "Error in reading collection " + collection + ", Reason: " + e.getMessage(), e);
      // Documents read before the failure are thrown away, so a caller always gets either the full
      // collection or exactly one element whose status is false.
      result.clear();
      result.add(failure("Error in reading " + collection + " from config database: " + e.getMessage()));
    }
    return result;
  }

  public JSONObject update(String collection, String oid, String jsonText)
  {
    try
    {
      // replaceOne swaps the whole stored document for the parsed text; fields that jsonText
      // leaves out are removed, not kept. An oid that is not valid hex makes the ObjectId
      // constructor throw, which the catch turns into a failure.
      long matched = database().getCollection(collection).replaceOne(new Document("_id", new ObjectId(oid)), Document.parse(jsonText)).getMatchedCount();
      // No document matched the id. That is reported as a failure, not as an insert, so update
      // never creates a document.
      if(matched == 0)
        return failure("No document " + oid + " in " + collection);
      JSONObject res = new JSONObject();
      res.put("status", Boolean.TRUE);
      return res;
    }
    catch(Exception e)
    {
      ServiceStatsExtLogger.log(40000, className, "update", "Error in updating " + oid + " of " + collection + ", Reason: " + e.getMessage(), e);
      return failure("Error in updating " + collection + " in config database: " + e.getMessage());
    }
  }

  /**
   * Builds the error shape shared by find and update, with status false and the reason in "msg".
   */
  private static JSONObject failure(String msg)
  {
    JSONObject res = new JSONObject();
    res.put("status", Boolean.FALSE);
    res.put("msg", msg);
    return res;
  }
}
