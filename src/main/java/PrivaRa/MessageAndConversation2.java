/*
 * Bundles one Message2 with one Conversation2. Both references are stored and returned unchanged
 * and are null until set, and nothing checks that the message's ConversationGuid matches the
 * conversation.
 */
package PrivaRa;

public class MessageAndConversation2 {

	Conversation2 conversation;
	Message2  message;
	
	
	public Message2 Getmessage()
    {
        return this.message;
    }

    public void setmessage( Message2 message)
    {
       this.message = message;
    }

    public Conversation2 Getconversation()
    {
        return this.conversation;
    }

    public void setconversation(Conversation2 conversation)
    {
       this.conversation = conversation;
    }
}
