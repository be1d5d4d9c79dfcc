/*
 * Operations on OssDataModel records: single insert, bulk insert of a list, and lookup by key.
 */
package app.dao;

import com.briteto.parent.login.model.OssDataModel;

import java.util.List;

public interface OssDataDao {
    void insert(OssDataModel model);

    void insertAll(List<OssDataModel> list);

    OssDataModel getByKey(String key);
}
