/*
 * Answers each Paging request by building concerts numbered by list position, so an item's id
 * always equals its index and its name is "Concert " followed by that index.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The app has no server or database, so it makes the concerts of exactly the range that Paging
 * asks for. Paging calls both loads on a background thread.
 */
public class ConcertDataSource extends PositionalDataSource<Concert> {

    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<Concert> callback) {
        // Handing the requested start back as the position tells Paging where the first item sits,
        // and no total count is passed, so the list can keep growing.
        callback.onResult(loadConcerts(params.requestedStartPosition, params.requestedLoadSize), params.requestedStartPosition);
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<Concert> callback) {
        callback.onResult(loadConcerts(params.startPosition, params.loadSize));
    }

    private List<Concert> loadConcerts(int startPosition, int loadSize) {
        List<Concert> concerts = new ArrayList<>();
        // Yields exactly loadSize items, for example start 20 and size 20 give ids 20 to 39, while
        // a size of zero gives an empty list.
        for (int i = startPosition; i < startPosition + loadSize; i++) {
            concerts.add(new Concert(i, "Concert " + i));
        }
        return concerts;
    }
}
