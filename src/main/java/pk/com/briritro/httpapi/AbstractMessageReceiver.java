/*
 * Base HTTP handler for inbound messages. Each request body is parsed into a MoMessageObject,
 * routed by message type to the MMS path or the SMS path, and handed to the matching abstract
 * hook. For MMS it first collects numbered attachment parameters into MMSFile objects. Whatever
 * message the hook returns is sent back as a URL-encoded plain-text body with status 200.
 */
package pk.com.briritro.httpapi;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import pk.com.briritro.httpapi.domain.Constants;
import pk.com.briritro.httpapi.message.MMSFile;
import pk.com.briritro.httpapi.message.MoMessageObject;
import pk.com.briritro.httpapi.response.Response;
import pk.com.briritro.httpapi.utils.HttpRecieverBase;
import pk.com.briritro.httpapi.utils.StringUtil;

public abstract class AbstractMessageReceiver extends HttpRecieverBase {

    private static Logger logger = Logger.getLogger(AbstractMessageReceiver.class);

    protected AbstractMessageReceiver(final int port, final String context) {
        this(port, context, "UTF-8");
    }


    /**
     * The listener is started inside the constructor, so it runs before any subclass constructor
     * body finishes; the hooks should not rely on state set there.
     */
    private AbstractMessageReceiver(final int port, final String context, final String charset) {
        super(port, context, charset);
        start();
    }

    @Override
    protected Response processRequest(final HttpExchange t) {
        MoMessageObject request = new MoMessageObject(getPOSTRequestBody());
        MoMessageObject moResponse = null;

        if (request.getMessageType() == Constants.MessageTypes.MMS.getType()) {
            // A missing or non-numeric count surfaces as a NumberFormatException with this
            // message, since parseInt also throws it for null.
            String numberOfAttachmentsString = readPostParameter("num_of_attachments");
            Integer numberOfAttachments = null;
            try {
                numberOfAttachments = Integer.parseInt(numberOfAttachmentsString);
            } catch (NumberFormatException e) {
                throw new NumberFormatException("Parameter num_of_attachments is not correct");
            }

            ArrayList<MMSFile> mmsFilesList = new ArrayList<MMSFile>();
            if (numberOfAttachments != null && numberOfAttachments > 0) {
                // Attachments are numbered from 1: with a count of 2, the pairs
                // attachment1/filename1 and attachment2/filename2 are read.
                for (int i = 0; i < numberOfAttachments; i++) {
                    String attachedFileString = readPostParameter("attachment" + (i + 1));
                    String fileName = readPostParameter("filename" + (i + 1));

                    MMSFile mmsFile = new MMSFile();
                    // If decoding fails, the stack trace is printed and the file is still added to
                    // the list, without binary content.
                    try {
                        mmsFile.setBinaryContent(StringUtil.stringToBytes(attachedFileString));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mmsFile.setFileName(fileName);
                    mmsFilesList.add(mmsFile);
                }
            }
            request.setMmsFiles(mmsFilesList);
            logger.info("MMS-RECEIVED|" + request.getMsisdn() + "|" + request.getMobileOperatorId() + "|" + request.getShortcode() + "|" + request.getSmsText() + "|" + request.getSmsId() + "|" + mmsFilesList.size());
            moResponse = processMMSRequest(request);
        } else {
            logger.info("SMS-RECEIVED|" + request.getMsisdn() + "|" + request.getMobileOperatorId() + "|" + request.getShortcode() + "|" + request.getSmsText() + "|" + request.getSmsId());
            moResponse = processSMSRequest(request);
        }

        // A null reply from the hook yields an empty body, still with status 200.
        Response response = new Response(200, moResponse == null ? "" : moResponse.getURLEncodedParameterString());
        response.setContentType("text/plain");
        return response;
    }

    protected abstract MoMessageObject processMMSRequest(MoMessageObject request);

    protected abstract MoMessageObject processSMSRequest(MoMessageObject request);


}
