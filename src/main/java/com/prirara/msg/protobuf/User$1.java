/*
 * Receives the root file descriptor while it is being built, stores it in User.descriptor, and
 * returns no extension registry.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class User$1 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          User.descriptor = root;
          return null;
        }
      }
