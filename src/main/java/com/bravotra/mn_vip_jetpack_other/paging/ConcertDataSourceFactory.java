/*
 * Gives LivePagedListBuilder a new ConcertDataSource each time Paging asks for a source.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

public class ConcertDataSourceFactory extends DataSource.Factory<Integer, Concert> {

    @NonNull
    @Override
    public DataSource<Integer, Concert> create() {
        return new ConcertDataSource();
    }
}
