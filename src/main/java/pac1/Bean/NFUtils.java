/*
 * Runs one SQL query over JDBC and turns its result set into delimited text, column labels first,
 * then one line per row. On any failure it logs the error, adds the message to the caller's buffer
 * and returns an empty string.
 */
package pac1.Bean;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/** Data-set import from a database table over JDBC. */
public class NFUtils {

  /** rows of the (URL-encoded) query joined by delimiter, column names first; "" with errorMessage on failure */
  public String ImportDataBaseTable(String dataBaseType, String connectionURL, String userId, String password, String query, String delimiter, StringBuffer errorMessage) {
    StringBuilder sb = new StringBuilder();
    String url = connectionURL.startsWith("jdbc:") ? connectionURL : "jdbc:" + dataBaseType.toLowerCase() + ":" + connectionURL;
    try (Connection c = DriverManager.getConnection(url, userId, password); Statement st = c.createStatement();
         ResultSet rs = st.executeQuery(URLDecoder.decode(query, "UTF-8"))) {
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++)
        sb.append(i > 1 ? delimiter : "").append(md.getColumnLabel(i));
      while (rs.next()) {
        // Each data row starts on a new line, so no newline follows the last row; a null column
        // value prints as the text null.
        sb.append('\n');
        for (int i = 1; i <= md.getColumnCount(); i++)
          sb.append(i > 1 ? delimiter : "").append(rs.getString(i));
      }
      return sb.toString();
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NFUtils", "ImportDataBaseTable", "Import from " + url + " failed", e);
      // Connection, decoding and query errors all land here; the message is added to whatever the
      // buffer already holds.
      errorMessage.append(e.getMessage());
      return "";
    }
  }
}
