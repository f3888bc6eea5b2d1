/*
 * Sample receiver that listens on port 10005 under a fixed context. It echoes each SMS's number,
 * shortcode and text back as the reply, and answers every MMS with an empty body.
 */
package pk.com.briritro.httpapi;

import pk.com.briritro.httpapi.message.MoMessageObject;

public class MessageReceiver extends AbstractMessageReceiver {

    protected MessageReceiver(int port, String context) {
        super(port, context);
    }

    public static void main(String[] args) {
        new MessageReceiver(10005, "/interface/moreciever");
    }

    @Override
    protected MoMessageObject processMMSRequest(MoMessageObject request) {
        return null;
    }

    @Override
    protected MoMessageObject processSMSRequest(MoMessageObject request) {
        MoMessageObject reply=new MoMessageObject();
        reply.setMsisdn(request.getMsisdn());
        reply.setShortcode(request.getShortcode());
        reply.setSmsText(request.getSmsText());
        return reply;
    }

}
