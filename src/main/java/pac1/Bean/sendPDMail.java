/*
 * Sends one HTML mail over SMTP with authentication and STARTTLS, to the allTo list or else the
 * single to address. Any failure is logged and returns false rather than throwing.
 */
package pac1.Bean;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** Mails the performance dashboard report. The settings pd.smtp.host and pd.smtp.port replace the given server. */
public class sendPDMail {

  public boolean sendMail(String smtpHost, int port, String fromUser, String fromPwd, String to, String subject, String htmlBody, String[] allTo) {
    try {
      // The port also comes from pd.smtp.port (with the given port as default), but only when
      // pd.smtp.host is set.
      String host = Config.getValue("pd.smtp.host");
      if (host != null && !host.isEmpty()) {
        smtpHost = host;
        port = Integer.parseInt(Config.getIntValue("pd.smtp.port", "" + port));
      }
      Properties props = new Properties();
      props.put("mail.smtp.host", smtpHost);
      props.put("mail.smtp.port", "" + port);
      props.put("mail.smtp.auth", "true");
      props.put("mail.smtp.starttls.enable", "true");
      // Connect and read timeouts of 30 seconds, given in milliseconds.
      props.put("mail.smtp.connectiontimeout", "30000");
      props.put("mail.smtp.timeout", "30000");
      MimeMessage msg = new MimeMessage(Session.getInstance(props));
      msg.setFrom(new InternetAddress(fromUser));
      // A non-empty allTo wins over to; the addresses are joined with commas, and an address that
      // cannot be parsed throws, so the method returns false.
      msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(String.join(",", allTo != null && allTo.length > 0 ? allTo : new String[] {to})));
      msg.setSubject(subject);
      msg.setContent(htmlBody, "text/html; charset=utf-8");
      Transport.send(msg, fromUser, fromPwd);
      // The log records the number of recipients, not their addresses.
      Log.debugLogAlways("sendPDMail", "sendMail", "", "", "Report mailed to " + msg.getAllRecipients().length + " recipients" + " through " + smtpHost + ":" + port);
      return true;
    } catch (Exception e) {
      Log.stackTraceLog("sendPDMail", "sendMail", "", "", "Cannot mail the report through " + smtpHost + ":" + port, e);
      return false;
    }
  }
}
