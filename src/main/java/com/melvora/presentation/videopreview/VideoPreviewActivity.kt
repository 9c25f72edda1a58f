/*
 * Plays a video file whose path arrives as the "videoPath" Intent extra, with the toolbar, up
 * arrow and status bar colored from LassiConfig, and returns that video to the caller when the
 * done menu item is chosen. setupView stores the path in videoPath, which onOptionsItemSelected
 * reads later. The done action asks the media scanner to index the file. It then reads the scanned
 * row's id, display name, data and duration into a MiMedia. If no uri or cursor comes back, it
 * sends a MiMedia holding only the scanned path. In both cases the result is set with RESULT_OK
 * and the activity finishes from inside the scan callback.
 */
package com.melvora.presentation.videopreview

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.MediaController
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import base.BaseActivity
import com.melvora.R
import com.melvora.data.media.MiMedia
import com.melvora.domain.media.LassiConfig
import databinding.ActivityVideoPreviewBinding
import graphics.ColorFilterHelper
import java.io.File

class VideoPreviewActivity : BaseActivity<ActivityVideoPreviewBinding>() {

    /**
     * Null until setupView reads the extra; the done action does nothing while it stays null.
     */
    private var videoPath: String? = null

    override fun createBinding(inflater: LayoutInflater): ActivityVideoPreviewBinding =
        ActivityVideoPreviewBinding.inflate(inflater)

    override fun setupView() {
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // Cleared again after setSupportActionBar so that no title text is shown.
        binding.toolbar.title = ""
        with(LassiConfig.getInstance()) {
            binding.toolbar.background = ColorDrawable(lassiToolbarColor)
            binding.toolbar.setTitleTextColor(lassiToolbarTextColor)
            val upArrow =
                ContextCompat.getDrawable(this@VideoPreviewActivity, R.drawable.ic_back_white)
            // The up arrow takes the toolbar text color so it matches the title color.
            upArrow?.setColorFilter(ColorFilterHelper.createColorFilter(lassiToolbarTextColor))

            supportActionBar?.apply {
                setHomeAsUpIndicator(upArrow)
            }

            window.apply {
                // This flag is needed for statusBarColor below to take effect.
                addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
                statusBarColor = lassiStatusBarColor
            }
        }
        if (!binding.videoView.isPlaying) {
            binding.videoView.start()
        }
        // The activity finishes only when there is no Intent; a missing "videoPath" extra makes
        // getStringExtra return null, and the !! below then throws.
        intent?.let {
            videoPath = it.getStringExtra("videoPath")
            val mediaController = MediaController(this)
            // Anchoring to the video view places the playback controls over it, and setMediaPlayer
            // lets them drive its playback.
            mediaController.setAnchorView(binding.videoView)
            //Setting MediaController and URI
            mediaController.setMediaPlayer(binding.videoView)
            binding.videoView.setMediaController(mediaController)
            File(videoPath!!)
                .toUri()
                .apply {
                    binding.videoView.setVideoURI(this)
                }
        } ?: finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_preview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuDone -> {
                videoPath?.let {
                    // The scan runs asynchronously, so the result is set and the activity finished
                    // in the callback, after this method has already returned.
                    MediaScannerConnection.scanFile(
                        this,
                        arrayOf(it),
                        arrayOf("video/mp4")
                    ) { path, uri ->
                        if (uri != null) {
                            // A null projection returns every column; use closes the cursor once
                            // the block ends.
                            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                cursor.moveToFirst()
                                // If a column lookup or read throws, the stack trace is printed
                                // and neither a result nor finish follows.
                                try {
                                    val columnIndexId = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                                    val columnIndexName =
                                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME)
                                    val columnIndexData = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
                                    val columnDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
                                    val id = cursor.getLong(columnIndexId)
                                    val name = cursor.getString(columnIndexName)
                                    val mData = cursor.getString(columnIndexData)
                                    val duration = cursor.getLong(columnDuration)
                                    // For example, id 42, name "clip.mp4", its file path and a
                                    // duration of 5000 ms become one MiMedia for the caller.
                                    val media = MiMedia(id, name, mData, duration)
                                    val resultIntent = Intent()
                                    resultIntent.putExtra("mediaPreview", media)
                                    setResult(Activity.RESULT_OK, resultIntent)
                                    finish()
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                } finally {
                                    cursor.close()
                                }
                                // Once a cursor is obtained, this return skips the path-only
                                // fallback below, whether or not the try block succeeded.
                                return@scanFile
                            }
                        }
                        // No media row available: return the scanned path only
                        path?.let {
                            // The fallback fills only the path, so MiMedia's other fields keep
                            // their default values.
                            val media = MiMedia(path = it)
                            val resultIntent = Intent()
                            resultIntent.putExtra("mediaPreview", media)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                    }
                }
            }
            android.R.id.home -> {
                // The toolbar up arrow behaves the same as the system back action.
                onBackPressed()
            }
            else -> {/*do nothing*/
            }
        }
        // The done and home branches also fall through to the superclass result instead of
        // returning true.
        return super.onOptionsItemSelected(item)
    }
}
