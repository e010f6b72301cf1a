/*
 * Runs a download-based speed test on an RxJava io thread and reports progress through
 * statusLiveData, reusing one Status object for every update. startSpeedTest starts a
 * SpeedDownloader on its own thread, then polls its monitor every 600 ms, posting state 5 with the
 * current speed, and finally posts state 6 with the average speed. cancel sets a shared volatile
 * flag and the downloader's own flag, which the polling code checks between steps, and posts state
 * 7.
 */
package com.sc.wifi.yaomaster.speed.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.network.speed.SpeedDownloader;
import app.network.speed.Status;

public class SpeedViewModel extends ViewModel {
    /**
     * The same instance is posted each time, so observers read its latest fields rather than a
     * snapshot of each update.
     */
    public Status status = new Status();
    public MutableLiveData<Status> statusLiveData = new MutableLiveData<>();
    public SpeedDownloader downloader = new SpeedDownloader();
    /**
     * Written by cancel on the caller's thread and read on the io thread, hence volatile.
     */
    public volatile boolean cancelled;

    public MutableLiveData<Status> getStatusLiveData() {
        return statusLiveData;
    }

    public void startSpeedTest() {
        cancelled = false;
        downloader.setCancelled(false);
        status.setState(-1);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // 开始测速
                status.setState(2);
                statusLiveData.postValue(status);
                if (cancelled) return;

                // 开启下载线程
                Thread downloadThread = new Thread(downloader);
                downloadThread.start();
                if (cancelled) return;

                // 实时读取更新速率
                while (downloadThread.isAlive() && !cancelled) {
                    long speed = downloader.getMonitor().getSpeed();
                    status.setState(5);
                    status.setSpeed((int) speed);
                    statusLiveData.postValue(status);
                    Thread.sleep(600);
                }
                if (cancelled) return;

                // 测速结束
                status.setState(6);
                status.setSpeed((int) downloader.getMonitor().avgSpeed);
                statusLiveData.postValue(status);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer t) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancel() {
        cancelled = true;
        downloader.setCancelled(true);
        status.setState(7);
        statusLiveData.postValue(status);
    }
}
