package com.miretra.tenfour.ui.more.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.miretra.tenfour.ui.howitworks.view.HowItWorksViewPager
import com.miretra.tenfour.ui.howitworks.viewmodel.HowItWorksViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hosts the how it works pager; the pager finishes this activity when it is closed. The pager has
 * no destinations of its own, so its navigation actions go nowhere.
 */
class HowItWorksActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: HowItWorksViewModel = getViewModel()
        setContent {
            HowItWorksViewPager(viewModel) { }
        }
    }
}
