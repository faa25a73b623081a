/*
 * Sends debugs[0] as the plain-text body of a mail through a fixed SMTP host, from a fixed sender
 * to a fixed recipient, on AsyncTask's background thread. Any exception while building or sending
 * is recorded through GlobalFactory's crash reporter and kept in the exception field, and the task
 * returns null either way.
 */
package ro.lorrerio.hotnewsro;

import android.os.AsyncTask;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

class SendmailTask extends AsyncTask<String, Void, Void> {
    
    private Exception exception;

    @Override
    protected Void doInBackground(String... debugs) {
        try {                
	            // create some properties and get the default Session
	            Properties props = new Properties();
	            props.put("mail.smtp.host", "mail.rdslink.ro");
	            // With a null authenticator the session sends without an SMTP login.
	            Session session = Session.getInstance(props, null);
	            // create a message
	            MimeMessage msg = new MimeMessage(session);            
				
	            msg.setFrom("debug-sender@mail.example");
            
	            msg.setRecipients(Message.RecipientType.TO, "debug-recipient@mail.example");
	            
	            
	            final String fmattedate = new Date().toString();                        
                // The subject carries the current time as Date.toString text.
                msg.setSubject("Debug result " + fmattedate);
                msg.setSentDate(new Date());                
                msg.setText(debugs[0]);
                Transport.send(msg);
	            
	            return null;
        } catch (Exception e) {
        	GlobalFactory.getCrashes().recordException("action", "send",e);
        	exception=e;
            return null;
    	}
    }

    protected void onPostExecute() {
    }
}
