/*
 * Operations on LocationGeoModel records: insert, lookup by location string, addTime update, and
 * deletion before a time.
 */
package app.dao;

import com.briteto.parent.location.model.LocationGeoModel;

public interface LocationGeoDao {
    void insert(LocationGeoModel model);

    LocationGeoModel getByLocation(String location);

    void updateAddTime(long addTime,String location);

    void deleteBefore(long timeStamp);
}
