package com.dorrerio.configdb;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.bson.Document;

/**
 * Stand-in for the config database (MongoDB): mongo-java-server with the memory backend on 127.0.0.1, seeded with the
 * retention-manager document the product ships. Tests call start(0); the start command runs this file as a program:
 * java -cp <test classpath> ConfigDbStandIn.java <port> [pid to outlive].
 */
public class ConfigDbStandIn {

  public static int start(int port) {
    // The memory backend keeps data only while the process runs, unlike MongoDB, which stores it
    // on disk.
    MongoServer server = new MongoServer(new MemoryBackend());
    server.bind("127.0.0.1", port);
    int bound = server.getLocalAddress().getPort();
    try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + bound)) {
      client.getDatabase("configdb").getCollection("cav_ret_mgr_conf").insertOne(Document.parse("{\"CONFIG\":[{}]}"));
    }
    return bound;
  }

  public static void main(String[] args) throws Exception {
    System.out.println("config database on 127.0.0.1:" + start(Integer.parseInt(args[0])));
    if (args.length > 1)
      ProcessHandle.of(Long.parseLong(args[1])).ifPresent(p -> p.onExit().join());
    else
      Thread.currentThread().join();
    System.exit(0);
  }
}
