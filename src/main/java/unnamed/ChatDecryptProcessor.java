/*
 * Image-loader pre-decrypt hook tied to one fragment and one message, letting MessageHelper
 * decrypt the loaded stream for that message.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;

class ChatDecryptProcessor implements DescrypProcessor {
        final PictureDetailFragment outer;
        final MessageEntity entity;

        ChatDecryptProcessor(PictureDetailFragment fragment, MessageEntity msg) {
            this.outer = fragment;
            this.entity = msg;
        }

        public Object preDescrypt(Object rawObj) {
            // A new DecryptProgressListener is made per call, and whatever decryptMediaStream
            // returns is passed back to the loader as is.
            return MessageHelper.decryptMediaStream(rawObj, entity,
                    new DecryptProgressListener(this));
        }
    }
