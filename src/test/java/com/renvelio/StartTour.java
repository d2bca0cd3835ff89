package com.renvelio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the backend stand-in runs, the app is pointed at it, and
 * StartActivity is launched and followed as a user would, each screen printed with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTour extends AppTestCase {

    @Test
    public void start() {
        System.out.println("First run: " + launch());
        System.out.println("Second run: " + launch());
    }
}
