/*
 * A process-wide singleton with three thread-safe maps from download id to its model, event config
 * and controller. A model is keyed by its own getId(), while the other two use the id passed in. A
 * later put for the same id replaces the earlier entry.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.concurrent.ConcurrentHashMap;

public class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();
    private final ConcurrentHashMap<Long, DownloadModel> mModels = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> mEventConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> mControllers = new ConcurrentHashMap<>();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public void addDownloadModel(DownloadModel model) {
        mModels.put(model.getId(), model);
    }

    public void addDownloadEventConfig(long id, DownloadEventConfig config) {
        // ConcurrentHashMap accepts no null values, so a null config is skipped and any earlier
        // config for the id stays in place.
        if (config != null) {
            mEventConfigs.put(id, config);
        }
    }

    public void addDownloadController(long id, DownloadController controller) {
        mControllers.put(id, controller);
    }
}
