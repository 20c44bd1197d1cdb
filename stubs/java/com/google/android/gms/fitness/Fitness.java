// Stand-in for Play services' Fitness (com.google.android.gms.fitness): with no Play services, history and
// config calls answer API_NOT_CONNECTED.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public final class Fitness {

    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");

    public interface HistoryApi {
        PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet);
    }

    public interface ConfigApi {
        PendingResult<Status> disableFit(GoogleApiClient client);
    }

    /**
     * Both stub APIs ignore their arguments and always answer API_NOT_CONNECTED, where Play
     * services would act through the connected client.
     */
    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            return new PendingResult<>(new Status(Status.API_NOT_CONNECTED));
        }
    };

    public static final ConfigApi ConfigApi = new ConfigApi() {
        @Override
        public PendingResult<Status> disableFit(GoogleApiClient client) {
            return new PendingResult<>(new Status(Status.API_NOT_CONNECTED));
        }
    };

    private Fitness() {
    }
}
