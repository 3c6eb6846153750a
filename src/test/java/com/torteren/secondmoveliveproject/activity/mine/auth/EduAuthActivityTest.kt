/*
 * A single Robolectric test of the education authentication form, reusing CarAuthActivityTest's
 * photo helpers. With the school filled, submit first asks for the education, then the diploma
 * photo, then the handheld one, and an unreadable pick leaves the photo still asked for. After
 * both uploads, submitting finishes the screen, and the store's last certification must hold type
 * edu, the school, the education and both URLs.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.widget.EditText
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.backend
import com.torteren.secondmoveliveproject.click
import com.torteren.secondmoveliveproject.signIn
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EduAuthActivityTest {

    @Test
    fun asksForTheSchoolAndEducationThenSubmitsTheUploadedPhotos() {
        signIn("13900004002")
        val activity = Robolectric.setupActivity(EduAuthActivity::class.java)
        activity.findViewById<EditText>(R.id.etGraduatedSchool).setText("北京大学")
        assertEquals("学历不能为空", toastAfterSubmit(activity))
        activity.findViewById<EditText>(R.id.etEducation).setText("本科")
        assertEquals("请上传毕业证书照片", toastAfterSubmit(activity))
        pickUnreadablePhoto(activity, R.id.ivCertificate1, "请上传毕业证书照片")
        pickPhoto(activity, R.id.ivCertificate1) { activity.imagePath1 }
        assertEquals("请上传手持毕业证书照片", toastAfterSubmit(activity))
        pickPhoto(activity, R.id.ivCertificate2) { activity.imagePath2 }

        click(activity.findViewById(R.id.ll_sqjr))
        waitUntil { activity.isFinishing }
        assertEquals(mapOf("type" to "edu", "school" to "北京大学", "education" to "本科", "image" to activity.imagePath1,
            "image2" to activity.imagePath2), backend().store.certifications.last())
    }
}
