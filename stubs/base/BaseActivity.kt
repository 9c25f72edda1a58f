// Stand-in for the media-picker library's base activity (JitPack only, not served): it inflates the screen's binding,
// shows it and hands on to setupView.
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** A screen's view binding: its root view. */
interface ScreenBinding {
    val root: View
}

abstract class BaseActivity<B : ScreenBinding> : AppCompatActivity() {
    lateinit var binding: B

    abstract fun createBinding(inflater: LayoutInflater): B

    abstract fun setupView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        setupView()
    }
}
