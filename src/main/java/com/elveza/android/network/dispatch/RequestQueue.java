/*
 * An ArrayList of pending Requests that stamps a receive time on each one added, which
 * TimeoutChecker measures its 30-second limit from. It also holds a fixed array of per-worker
 * slots, indexed by worker.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.Request;

import java.util.ArrayList;

public class RequestQueue extends ArrayList {
    private Request[] slots;

    /**
     * Both add overrides route through insert or enqueue, so every addition is stamped; a
     * non-Request element throws ClassCastException.
     */
    @Override
    public void add(int index, Object element) {
        insert(index, (Request) element);
    }

    @Override
    public boolean add(Object object) {
        return enqueue((Request) object);
    }

    public RequestQueue(int threadCount) {
        this.slots = new Request[threadCount];
    }

    public Request[] getSlots() {
        return this.slots;
    }

    public void setSlot(Request request, int index) {
        this.slots[index] = request;
    }

    public void clearSlot(int index) {
        this.slots[index] = null;
    }

    public boolean enqueue(Request request) {
        request.setRecvTime(System.currentTimeMillis());
        return super.add(request);
    }

    public void insert(int index, Request request) {
        request.setRecvTime(System.currentTimeMillis());
        super.add(index, request);
    }
}
