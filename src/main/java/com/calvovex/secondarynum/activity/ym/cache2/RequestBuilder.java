/*
 * Fluent builder that adds action, label and value entries to the inherited params map under the
 * keys "ac", "lb" and "val", and tags every record it creates with type 2.
 */
package com.calvovex.secondarynum.activity.ym.cache2;

public class RequestBuilder extends BaseRequest {

    public RequestBuilder setAction(String action) {
        params.put("ac", action);
        return this;
    }

    public RequestBuilder setLabel(String label) {
        params.put("lb", label);
        return this;
    }

    public RequestBuilder setValue(long value) {
        params.put("val", Long.toString(value));
        return this;
    }

    /**
     * Type 2 is stored in column a, so CacheDbHelper.queryEntries(2, n) returns these records.
     */
    @Override
    CacheRecord createRecord(ReportTask task) {
        CacheRecord record = super.createRecord(task);
        record.setType(2);
        return record;
    }

}
