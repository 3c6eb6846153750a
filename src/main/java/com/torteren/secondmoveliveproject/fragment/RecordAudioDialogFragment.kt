/*
 * A DialogFragment that records to an MP3 in the app's cache directory. The record view calls
 * startRecording or stopRecording depending on whether recorder is set. startRecording also
 * schedules autoStop on the main-thread handler after maxTime seconds. Both the close path and
 * stopRecording remove that callback before they stop the recorder. The limits and listeners are
 * read when recording starts or stops, so the setters belong before showing.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.czt.mp3recorder.MP3Recorder
import com.torteren.secondmoveliveproject.databinding.DialogRecordAudioBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import java.io.File

/**
 * Records a voice clip as MP3: a tap starts, a second tap stops; a clip shorter than the minimum is dropped, and one
 * that reaches the maximum stops by itself. A kept clip goes to the finish listener with its length in seconds.
 */
class RecordAudioDialogFragment : DialogFragment() {
    private lateinit var binding: DialogRecordAudioBinding
    /**
     * Seconds; a clip whose whole-second length falls below this is discarded with a toast, and 0
     * keeps every clip.
     */
    private var minTime = 0
    /**
     * Seconds until autoStop fires; 60 becomes a 60000 ms delay.
     */
    private var maxTime = 60
    private var onClose: (() -> Unit)? = null
    private var onRecordFinish: ((Int, String) -> Unit)? = null
    /**
     * Non-null exactly while recording; it is the toggle state the record view checks.
     */
    private var recorder: MP3Recorder? = null
    private var file: File? = null
    private var startedAt = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the pending stop.
     */
    private val autoStop = Runnable { stopRecording() }

    fun setMinTime(seconds: Int) {
        minTime = seconds
    }

    fun setMaxTime(seconds: Int) {
        maxTime = seconds
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnRecordFinishListener(listener: (length: Int, path: String) -> Unit) {
        onRecordFinish = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRecordAudioBinding.inflate(inflater, container, false)
        binding.tvRecord.setOnClickListener { if (recorder == null) startRecording() else stopRecording() }
        binding.tvClose.setOnClickListener {
            handler.removeCallbacks(autoStop)
            // Close stops the recorder without calling the finish listener; closing the dialog is
            // left to the onClose listener.
            recorder?.stop()
            recorder = null
            onClose?.invoke()
        }
        return binding.root
    }

    private fun startRecording() {
        // The timestamped name gives each recording its own file.
        file = File(requireContext().cacheDir, "voice_${System.currentTimeMillis()}.mp3")
        recorder = MP3Recorder(file).also { it.start() }
        startedAt = SystemClock.elapsedRealtime()
        binding.tvRecord.text = "点击结束"
        handler.postDelayed(autoStop, maxTime * 1000L)
    }

    private fun stopRecording() {
        handler.removeCallbacks(autoStop)
        // Returns early when not recording, so an autoStop that arrives after a manual stop does
        // nothing.
        val current = recorder ?: return
        recorder = null
        current.stop()
        binding.tvRecord.text = "点击录音"
        // Whole seconds, truncated: 4999 ms gives 4, so with minTime 5 that clip is rejected.
        val length = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        if (length < minTime) {
            ToastUtils.show("录音时间太短")
            return
        }
        // The dialog is dismissed before the listener runs; file is always set here, because
        // recorder was non-null.
        dismiss()
        onRecordFinish?.invoke(length, file!!.path)
    }

    companion object {
        fun newInstance() = RecordAudioDialogFragment()
    }
}
