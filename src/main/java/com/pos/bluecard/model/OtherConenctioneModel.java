/*
 * Mutable pair of a service provider name and its connection count, read and written through plain
 * accessors.
 */
package com.pos.bluecard.model;

public class OtherConenctioneModel {
    String service_provider_name;
    /**
     * Count is kept as text, so it gets no numeric check.
     */
    String connectionCount;

    public String getService_provider_name() {
        return service_provider_name;
    }

    public void setService_provider_name(String service_provider_name) {
        this.service_provider_name = service_provider_name;
    }

    public String getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(String connectionCount) {
        this.connectionCount = connectionCount;
    }
}
