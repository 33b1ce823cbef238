/*
 * Holds one messaging device id, set once through the constructor.
 */
package lormevik.com.libp.model;

public class MessageToken {
   
    public String messagingDeviceId;
    
    public MessageToken(String messagingDeviceId) {
        this.messagingDeviceId = messagingDeviceId;
    }
}
