/*
 * Builds the paged concert list once per ViewModel by joining the data source factory to a page
 * size of twenty. Because the ViewModel outlives activity recreation, the same LiveData and its
 * loaded pages survive rotation, which the paging test checks.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class ConcertViewModel extends ViewModel {

    /**
     * Items per load; the builder also derives the initial load size and prefetch distance from
     * this, since neither is set.
     */
    private static final int PAGE_SIZE = 20;

    private final LiveData<PagedList<Concert>> concertList;

    public ConcertViewModel() {
        // The list has no end, so there is no total count to hold placeholders for.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        concertList = new LivePagedListBuilder<>(new ConcertDataSourceFactory(), config).build();
    }

    public LiveData<PagedList<Concert>> getConcertList() {
        return concertList;
    }
}
