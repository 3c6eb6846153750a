/*
 * Robolectric test of the car authentication form, plus photo-picking helpers that
 * EduAuthActivityTest also uses. pick answers the picture selector's launch with a one-item
 * LocalMedia result. pickPhoto writes a small temp file and waits for the activity's uploaded URL,
 * while pickUnreadablePhoto points at a file that is never written, to check that a failed upload
 * leaves the photo still required. The test walks the submit toasts in order, then submits, and
 * checks the stored certification request and the uploaded bytes.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Taps a photo and picks the local image at path in the picker. */
fun pick(activity: Activity, photo: Int, path: String) {
    click(activity.findViewById(photo))
    // The tap must have started the picture selector for a result, and that request is answered
    // through putIntentResult.
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals(PictureSelectorSupporterActivity::class.java.name, started.intent.component!!.className)
    val media = LocalMedia().apply { realPath = path }
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
}

/** Picks a new local image for a photo and waits until its upload has given a URL. */
fun pickPhoto(activity: Activity, photo: Int, uploaded: () -> String?): File {
    // The third byte is the view id cut to a byte, so photos picked for different views can hold
    // different bytes.
    val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, photo.toByte())) }
    pick(activity, photo, file.path)
    // An upload counts as done once the getter returns a value starting with http.
    waitUntil { uploaded()?.startsWith("http") == true }
    return file
}

/** Picks an image that cannot be read, so that its upload fails; the user is told and the photo still asked for. */
fun pickUnreadablePhoto(activity: Activity, photo: Int, asked: String) {
    // Toasts are reset so that a count of one means the upload-failure toast alone.
    ShadowToast.reset()
    pick(activity, photo, File(activity.cacheDir, "gone.jpg").path)
    waitUntil { ShadowToast.shownToastCount() == 1 }
    assertEquals(asked, toastAfterSubmit(activity))
}

fun toastAfterSubmit(activity: Activity): String {
    // ll_sqjr is the submit view on both auth screens, and the newest toast is returned as its
    // answer.
    click(activity.findViewById<View>(R.id.ll_sqjr))
    return ShadowToast.getTextOfLatestToast()
}

@RunWith(RobolectricTestRunner::class)
class CarAuthActivityTest {

    @Test
    fun uploadsBothPhotosAndSubmitsTheirUrls() {
        signIn("13900004001")
        val activity = Robolectric.setupActivity(CarAuthActivity::class.java)
        // Submit checks the brand first, then the front photo, then the handheld photo.
        assertEquals("品牌/型号不能为空", toastAfterSubmit(activity))
        activity.findViewById<EditText>(R.id.etGraduatedSchool).setText("比亚迪 汉")
        assertEquals("请上传行驶证正面照片", toastAfterSubmit(activity))
        pickUnreadablePhoto(activity, R.id.ivCertificate1, "请上传行驶证正面照片")
        val front = pickPhoto(activity, R.id.ivCertificate1) { activity.imagePath1 }
        assertEquals("请上传手持行驶证照片", toastAfterSubmit(activity))
        pickPhoto(activity, R.id.ivCertificate2) { activity.imagePath2 }

        click(activity.findViewById(R.id.ll_sqjr))
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val request = backend().store.certifications.last()
        // The request must hold type car, the brand, and both uploaded URLs under image and
        // image2.
        assertEquals(mapOf("type" to "car", "carBrand" to "比亚迪 汉", "image" to activity.imagePath1, "image2" to activity.imagePath2), request)
        // The store keys uploaded files by the URL part after /files/, so the front file's bytes
        // must be stored there unchanged.
        val key = activity.imagePath1!!.substringAfter("/files/")
        assertArrayEquals(front.readBytes(), backend().store.files[key])
    }
}
