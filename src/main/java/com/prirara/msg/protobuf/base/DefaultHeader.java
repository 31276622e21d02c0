/*
 * Fills a header with a fixed version and reserved value, the given service and command ids
 * narrowed to short, and a compact or short IdGenerator sequence number.
 */
package com.prirara.msg.protobuf.base;

import unnamed.IdGenerator;

public class DefaultHeader extends Header {

    public DefaultHeader(int serviceId, int commandId, boolean compact) {
        setVersion((short) 9017);
        setServiceId((short) serviceId);
        setCommandId((short) commandId);
        setSeqnum(compact ? IdGenerator.getInstance().nextCompactId() : IdGenerator.getInstance().nextShortId());
        setReserved(48);
    }
}
