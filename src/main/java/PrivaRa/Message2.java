/*
 * Holds one message as plain data: its text, UserGuid, ConversationGuid, a UserOrServer string and
 * two dates. The getters for message, ConversationGuid, UserOrServer and UserGuid start with a
 * capital G, for example Getmessage and GetUserGuid, while the rest use getX, so callers must use
 * these exact names.
 */
package PrivaRa;

import java.util.Date;

public class Message2 {
	Date AddingModifyingDate;
	String  Guid;
	String message;
	Date SentDate;
	String UserGuid;
	String UserOrServer;
	String ConversationGuid;
	
	 public String Getmessage(){
		 return this.message;}

	    public void setmessage(String message){
	       this.message = message;}
	 public String GetConversationGuid(){
		 return this.ConversationGuid;}

	    public void setConversationGuid(String guid){
	       this.ConversationGuid = guid;}
	    
	 public String GetUserOrServer(){
			 return this.UserOrServer;}

	 /**
	  * The parameter is named guid, but it is stored as-is into UserOrServer.
	  */
	 public void setUserOrServer(String guid){
			 
		       this.UserOrServer = guid;}
	  public String GetUserGuid(){
		 return this.UserGuid;}

	    public void setUserGuid(String guid){
	       this.UserGuid = guid;}

		public Date getAddingModifyingDate() {
			return AddingModifyingDate;
		}
		public void setAddingModifyingDate(Date addingModifyingDate) {
			AddingModifyingDate = addingModifyingDate;
		}
		/**
		 * SentDate and AddingModifyingDate are separate fields. Setting one never sets the other,
		 * and both are null until set.
		 */
		public Date getSentDate() {
			return SentDate;
		}

		public void setSentDate(Date sentDate) {
			SentDate = sentDate;
		}
		public String getGuid() {
			return Guid;
		}
		public void setGuid(String guid) {
			Guid = guid;
		}
}
